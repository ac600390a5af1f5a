/*
 * Carries a page position as an event; DecibelsFragment stops recording when it receives a pos
 * other than 0.
 */
package com.quaredor.qkdoqy.ceshi.entity;

public class PageChangeListener {

    private int pos;

    public PageChangeListener(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public PageChangeListener setPos(int pos) {
        this.pos = pos;
        return this;
    }
}
