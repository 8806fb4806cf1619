/*
 * Promotion data holding an int array of product ids, along with a channel, a period and a name.
 */
package bean;

public class Promotion {
    public int[] productIds;
    public int channel;
    public int period;
    public String name;

    public int[] getProductIds() {
        return productIds;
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
}
