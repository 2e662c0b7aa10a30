/*
 * Holds a title and a table of string rows, each row a list of cell strings, through plain getters
 * and setters.
 */
package graph;

import java.util.List;

public class RecordHolder {
    private List<List<String>> rows;
    private String title;

    public List<List<String>> getRows() {
        return this.rows;
    }

    public String getTitle() {
        return this.title;
    }

    public void setRows(List<List<String>> list) {
        this.rows = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
