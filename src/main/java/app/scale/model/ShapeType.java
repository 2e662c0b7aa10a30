/*
 * Body shape choices, each with a label and a numeric code from 0 to 4. Code 0 means no shape has
 * been selected.
 */
package app.scale.model;

public enum ShapeType {

    SHAPE_NONE("未选择体型", 0), // 未选择体型
    SHAPE_SLIM("纤瘦、苗条型", 1), // 纤瘦、苗条型
    SHAPE_NORMAL("匀称、标准型", 2), // 匀称、标准型
    SHAPE_STRONG("健美肌肉型", 3), // 健美肌肉型
    SHAPE_PLIM("丰满、超重型", 4), // 丰满、超重型
    ;

    private String label;
    private int code;
    ShapeType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
