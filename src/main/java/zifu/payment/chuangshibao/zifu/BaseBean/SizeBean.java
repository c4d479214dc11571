/*
 * One selectable option: a display name, a numeric type id and a selected flag that MyAdapter
 * reads to decide the highlight.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 网格中的一个选项(反馈类型、回租记录状态)
 */
public class SizeBean {

    private String name;

    private int typeID;

    /**
     * Defaults to false, so new options start unselected.
     */
    private boolean nameIsSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameLength() {
        // Null-safe, so a missing name counts as length 0.
        return name == null ? 0 : name.length();
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public boolean getNameIsSelect() {
        return nameIsSelect;
    }

    public void setNameIsSelect(boolean nameIsSelect) {
        this.nameIsSelect = nameIsSelect;
    }
}
