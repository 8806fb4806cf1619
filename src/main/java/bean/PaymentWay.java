/*
 * Payment option entry with its way code, channel, period, name and description, plus enabled and
 * default flags. It also has a mutable selection state and discount label, and an icon that is
 * chosen from the way code.
 */
package bean;

import com.zhuiji.position.R;

public class PaymentWay {
    public int payWay;
    public int channel;
    public int period;
    public String name;
    public String description;
    public boolean enabled;
    public boolean defaultWay;
    public boolean selected;
    public String discount;

    public int getPayWay() {
        return payWay;
    }

    public int getChannel() {
        return channel;
    }

    public int getPeriod() {
        return period;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        // Ways 1 and 4 map to the icon_pay_wechat drawable; every other value, including 0 and
        // unknown codes, maps to icon_pay_alipay.
        return payWay == 1 || payWay == 4 ? R.drawable.icon_pay_wechat : R.drawable.icon_pay_alipay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefault() {
        return defaultWay;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
