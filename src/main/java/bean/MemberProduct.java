/*
 * Product entry returned with the member product listings. It carries ids, name and title text, a
 * price kept as a string, and category and kind ints. It also holds mutable display state: whether
 * it is selected, the promotions attached to it and a discount label.
 */
package bean;

import java.util.List;

public class MemberProduct {
    public int id;
    public int code;
    public String name;
    public String title;
    public String price;
    public int category;
    public int kind;
    public boolean selected;
    public List<Promotion> promotions;
    public String discountText;

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getCategory() {
        return category;
    }

    public int getKind() {
        return kind;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected, promotions and discountText are the only fields with setters; the other fields are
     * read through getters only, although every field is public.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }
}
