package u5;

import android.view.View;

/**
 * Click listener that a data binding class sets on its views: each click is handed back to the
 * binding with the id the binding gave this listener, so one handleClick serves several views.
 */
public final class ClickCallbackHandler implements View.OnClickListener {

    public interface ClickCallbackListener {
        void handleClick(int sourceId, View view);
    }

    private final ClickCallbackListener listener;
    private final int sourceId;

    public ClickCallbackHandler(ClickCallbackListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.handleClick(sourceId, view);
    }
}
