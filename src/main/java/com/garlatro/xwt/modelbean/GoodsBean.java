package com.garlatro.xwt.modelbean;

public class GoodsBean {
    private int id;
    private String name;
    private String images;
    private double minPrice;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public double getMinPrice() {
        return minPrice;
    }
}
