/*
 * Immutable display item holding an int icon, a name and a content string, all fixed at
 * construction.
 */
package bean;

public class EvaluateItem {
    public final int icon;
    public final String name;
    public final String content;

    public EvaluateItem(int icon, String name, String content) {
        this.icon = icon;
        this.name = name;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
