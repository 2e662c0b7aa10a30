package callback;

import android.view.View;

/**
 * A view click listener that hands each click to its binding with the id of the expression it
 * belongs to, so one binding can serve several clickable views.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }

    final ClickHandler handler;
    final int sourceId;

    public ClickDispatcher(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}
