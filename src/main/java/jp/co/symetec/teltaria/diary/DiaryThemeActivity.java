/*
 * Edits a set of diary themes written as "#"-prefixed tags in one text field, for example "#run
 * #yoga". A list offers past themes, kept in Prefs, and themes suggested by request 702.
 * isListShown switches between two modes. When it is off, ThemeAdapter shows the list in sections
 * and a tap appends a tag. When it is on, the list shows only suggestions that match the tag being
 * typed, and a tap completes that tag. themeWatcher turns a typed space into a new "#" tag, and
 * confirmThemes parses the field, saves the history and returns the list as the "themes" extra.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.symetec.teltaria.BaseCallbacksActivity;
import jp.co.symetec.teltaria.R;
import app.preferences.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryThemeActivity extends BaseCallbacksActivity implements View.OnClickListener,
                                                                     AdapterView.OnItemClickListener{

    EditText themeInput;

    private View headerLeftButton,headerRightButton;

    private ListView themeListView;

    private ArrayList<String> historyList,suggestedList,displayList;

    /**
     * True while a tag is being typed; showThemeList and hideThemeList are the only places that
     * change it, and both return early if it already has the target value.
     */
    private boolean isListShown;

    /**
     * Number of history slots, stored under the keys "themeHistory0" to "themeHistory4".
     */
    private int maxHistory = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary_theme);

        themeInput = (EditText)findViewById(R.id.themes);

        headerLeftButton = findViewById(R.id.header_btn_left);
        headerRightButton = findViewById(R.id.header_btn_right);

        themeInput.setOnFocusChangeListener(this::onEditorFocusChanged);
        headerLeftButton.setOnClickListener(this);
        headerRightButton.setOnClickListener(this);

        themeListView = (ListView)findViewById(R.id.themesList);

        historyList = loadHistory();
        suggestedList = new ArrayList<>();

        themeInput.addTextChangedListener(themeWatcher);

        // Fills the field from the caller's list before any list mode is active, so themeWatcher
        // only records the text.
        setThemesText(getIntent().getStringArrayListExtra("themes"));

        // Focus goes to the title so that the editor does not start focused, which would enter
        // list mode through onEditorFocusChanged.
        findViewById(R.id.title).requestFocus();

        getCallbacks().requestDiaryThemes();
    }

    @Override
    public void onSuccess(int requestCode, String response){

        if (requestCode == 702){
            suggestedList = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(response);
                // "themes" holds the array as a string, so it is read as text and parsed a second
                // time. If parsing fails partway, the items read so far are kept.
                JSONArray themes = new JSONArray(obj.getString("themes"));
                for (int i=0; i<themes.length(); i++){
                    suggestedList.add(themes.get(i).toString());
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

            // The list is rebuilt with both sections only after the suggestions arrive; until then
            // the list is empty.
            new Handler().post(this::showHistoryWithSuggestions);
        }

        refreshCallbacks();
    }

    @Override
    public void onFailure(int requestCode, String response){
        showErrorMessage(response);
        // Without suggestions the list still shows the suggestion header, with history above it.
        new Handler().post(this::showHistoryList);
    }

    @Override
    public void finish(){
        super.finish();
        // Applies to every exit, including confirmThemes.
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom);
    }

    @Override
    public void onClick(View v){
        if (v == headerLeftButton){
            finish();
            return;
        } else if (v == headerRightButton){
            // While a tag is being typed, the right button only leaves list mode, so a second tap
            // is needed to confirm.
            if (isListShown){
                hideThemeList();
            } else {
                confirmThemes();
            }
            return;
        } else if (v == themeInput){
            showThemeList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        String text = themeInput.getText().toString();
        if (isListShown){
            // Replaces the partial tag after the last "#" with the tapped suggestion, for example
            // "#run #sw" with "swimming" gives "#run #swimming". Without any "#", the whole text
            // is replaced.
            themeInput.setText(text.substring(0, text.lastIndexOf("#") + 1)+((TextView)view.findViewById(R.id.text)).getText());
            hideThemeList();
        } else {
            // Header rows have id 0, because ThemeAdapter returns the view type as the id, so taps
            // on them are ignored.
            if (id == 0) return;
            // Puts a separating space before the new tag unless the text is empty or already ends
            // in one, for example "#run" with "yoga" gives "#run #yoga".
            if (text.isEmpty() || text.endsWith(" ")){
                themeInput.append("#"+((TextView)view.findViewById(R.id.text)).getText());
            } else {
                themeInput.append(" #"+((TextView)view.findViewById(R.id.text)).getText());
            }
        }
    }

    private void confirmThemes(){
        ArrayList<String> themes = parseThemes(themeInput.getText().toString());

        saveHistory(themes);

        Intent intent = new Intent();
        intent.putExtra("themes", themes);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onEditorFocusChanged(View v, boolean hasFocus){
        if (hasFocus) showThemeList();
    }

    private void showHistoryList(){
        buildThemeList(historyList, null);
    }

    private void showHistoryWithSuggestions(){
        buildThemeList(historyList, suggestedList);
    }

    /**
     * A history header and its items are added only when there is history; the suggestion header
     * is always added. In list mode the rows are filtered instead of replacing the adapter, so the
     * filtered view stays in place.
     */
    private void buildThemeList(ArrayList<String> history, ArrayList<String> suggested){
        displayList = new ArrayList<>();
        if (history.size()!=0){
            displayList.add(getString(R.string.diaryThemeHistory));
            displayList.addAll(history);
        }
            displayList.add(getString(R.string.diaryThemeSuggest));
            if (suggested != null){
                displayList.addAll(suggested);
            }
        if (isListShown){
            filterThemes();
        } else {
            themeListView.setAdapter(new ThemeAdapter());
        }
        themeListView.setOnItemClickListener(this);
    }

    /**
     * Joins the tags with single spaces, each with its own "#", for example ["run","yoga"] gives
     * "#run #yoga". A null list leaves the field unchanged.
     */
    private void setThemesText(ArrayList<String> themes){
        if (themes == null) return;

        String str = "";
        String separater = "";
        for (String t : themes){
            str = str+separater+"#"+t;
            separater = " ";
        }
        themeInput.setText(str);
    }

    /**
     * New themes are written first and older history fills the remaining slots, up to 5 in total.
     * For example, 2 new themes and 4 old ones store both new themes and the first 3 old ones.
     * Duplicates are not removed.
     */
    public void saveHistory(ArrayList<String> themes){
        int i = 0;
        for (String t : themes){
            Prefs.putString("themeHistory"+i, t);
            i++;
            if (i==maxHistory) return;
        }
        for (String t : historyList){
            Prefs.putString("themeHistory"+i, t);
            i++;
            if (i==maxHistory) return;
        }
    }

    public ArrayList<String> loadHistory(){
        ArrayList<String> list = new ArrayList<>();

        // Empty slots are skipped, so the list holds between 0 and 5 entries.
        for (int i=0; i<maxHistory; i++){
            String history = Prefs.getSharedData("themeHistory"+i);
            if (!history.isEmpty()){
                list.add(history);
            }
        }

        return list;
    }

    private ArrayList<String> parseThemes(String themes){
        ArrayList<String> list = new ArrayList<>();

        String[] themeList;
        themeList = themes.split("#");

        for (String t : themeList){
            if (t != null){
                t = t.replaceAll("　", " ").trim();
                if (!t.isEmpty()){
                    list.add(t);
                }
            }
        }

        return list;
    }

    private void showThemeList(){
        if (isListShown) return;

        isListShown = true;

        String text = themeInput.getText().toString();

        // Starts a new empty tag at the end of the text unless one is already open; because
        // isListShown is already true, themeWatcher then shows every suggestion.
        if (text.isEmpty()){
            themeInput.append("#");
        } else if (!text.endsWith("#")){
            themeInput.append(" #");
        }
        themeInput.setSelection(themeInput.getText().toString().length());

        themeListView.setAdapter(new ArrayAdapter<>(this, R.layout.list_theme, suggestedList));
    }

    private void hideThemeList(){
        if (!isListShown) return;

        isListShown = false;

        // Parsing and re-joining drops an empty trailing "#" and normalises the spacing.
        setThemesText(parseThemes(themeInput.getText().toString()));

        findViewById(R.id.title).requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the title's window token, since focus was just moved
        // there.
        imm.hideSoftInputFromWindow(findViewById(R.id.title).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        themeListView.setAdapter(new ThemeAdapter());
    }

    /**
     * The text before each edit, which afterTextChanged compares against the new text.
     */
    String previousText;
        private TextWatcher themeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                if (previousText != null){
                    String newWord;
                    if (s.toString().contains(previousText)){
                        // Assumes the old text is a prefix, so the added text is the tail; any
                        // other edit treats the whole text as new.
                        newWord = s.toString().substring(previousText.length());
                    } else {
                        newWord = s.toString();
                    }

                    // a typed space starts a new "#" tag
                    if (newWord.equals(" ") || newWord.equals("　")){
                        // A space right after an open "#" is undone, so no empty tags appear;
                        // otherwise "#run" plus a space becomes "#run #". The setText re-enters
                        // the watcher, but the tail then is "#" rather than a space, so it does
                        // not loop.
                        if (previousText.length()!=0 && previousText.endsWith("#")){
                            themeInput.setText(previousText);
                        } else {
                            themeInput.setText(previousText + " #");
                        }
                        themeInput.setSelection(themeInput.getText().toString().length());
                    }
                }

                if (isListShown){
                    filterThemes();
                }
            }
        };

        private void filterThemes(){
            String text = themeInput.getText().toString();
            // Takes the text after the last "#" as the filter, for example "sw" from "#run #sw".
            // An empty filter keeps all suggestions, and the match is a case-sensitive substring
            // test.
            String theme = text.substring(text.lastIndexOf("#")+1);

            ArrayList<String> suggestions = new ArrayList<>();

            for (String s : suggestedList){
                if (s.contains(theme) || theme.isEmpty()){
                    suggestions.add(s);
                }
            }
            themeListView.setAdapter(new ArrayAdapter<>(this, R.layout.list_theme, suggestions));
        }

    /**
     * Two row types: 0 is a section header inflated from list_category, and 1 is a theme inflated
     * from list_theme. Both layouts hold R.id.text.
     */
    public class ThemeAdapter extends BaseAdapter {
        @Override
        public int getViewTypeCount(){
            return 2;
        }
        @Override
        public int getCount() {
            return displayList == null ? 0 : displayList.size();
        }
        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Returning the type as the id is what lets onItemClick recognise header rows by id 0.
            return getItemViewType(position);
        }

        @Override
        public int getItemViewType(int position){
            // Row 0 is always a header. With n history items, the suggestion header is at row n +
            // 1, matching the order used in buildThemeList.
            if (position == 0) return 0;

            if (historyList.size() == 0){
                return 1;
            } else {
                if (position == historyList.size() + 1) return 0;
            }

            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0){
                // A recycled view is reused only for the same type, because the ListView passes
                // convertView by the type from getItemViewType.
                if (convertView == null){
                    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.list_category, parent, false);
                }
            } else if (getItemViewType(position) == 1){
                if (convertView == null){
                    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.list_theme, parent, false);
                }
            }
            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText((String)getItem(position));
            return convertView;
        }
    }
}
