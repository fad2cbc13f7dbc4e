/*
 * Flat product summary with an id, a name, a price and images; it is the element type of
 * ShoesDetailBean's recommendList.
 */
package com.garlatro.xwt.modelbean;

public class RecommendBean {
    private int id;
    private String name;
    private double price;
    private String images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getImages() {
        return images;
    }
}
