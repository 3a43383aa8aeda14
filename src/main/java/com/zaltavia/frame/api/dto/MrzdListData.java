package com.zaltavia.frame.api.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mtzd (每日赚) gateway order list: the open orders and, when the user has one under way, the
 * applied order (null when there is none; the screens flag it "ing" and show it first).
 * Kept as a plain Java bean because the screens null-check applyOrder and then use it directly.
 */
public class MrzdListData implements Serializable {

    private Result result = new Result();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements Serializable {

        private ArrayList<Order> orderList = new ArrayList<>();
        private Order applyOrder;

        public ArrayList<Order> getOrderList() {
            return orderList;
        }

        public void setOrderList(ArrayList<Order> orderList) {
            this.orderList = orderList;
        }

        public Order getApplyOrder() {
            return applyOrder;
        }

        public void setApplyOrder(Order applyOrder) {
            this.applyOrder = applyOrder;
        }
    }

    public static class Order implements Serializable {

        /** True for the applied order the screens show first. */
        public boolean ing;
        private String title = "";
        private String icon = "";
        private String price = "";

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getPrice() {
            return price;
        }

        public boolean isIng() {
            return ing;
        }

        public void setIng(boolean ing) {
            this.ing = ing;
        }
    }
}
