/*
 * Plain mutable holder of one prize's id, title, picture and price. The fields start at 0 or null
 * until their setters are called.
 */
package com.brarofen.chatroom.bean;

/** One prize a blind box may give (getBlindBoxImgList). */
public class BlindBoxResBean {
    private int id;
    private String title;
    private String pic;
    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
