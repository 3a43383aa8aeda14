package com.zaltavia.utils.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ad configuration the server hands out and the pages cache as JSON: each style (a place in
 * the app, by style_id: "40" feed, "41" interaction, "42" ...) lists the ads to try there, each
 * with its network (ad_id: "1" CSJ, "2" GDT, "5" Kuaishou, "6" ...), the unit code and the remark
 * (further unit codes of that network, each loaded as well).
 *
 * Written in Java: the pages read these fields both as nullable and as non-null values (they
 * check styles for null and then use it directly), which Kotlin allows only on Java properties.
 */
public class AdConfig2Data implements Serializable {

    private BusData busData;

    public BusData getBusData() {
        return busData;
    }

    public void setBusData(BusData busData) {
        this.busData = busData;
    }

    public static class BusData implements Serializable {
        private ArrayList<Style> styles;

        public ArrayList<Style> getStyles() {
            return styles;
        }

        public void setStyles(ArrayList<Style> styles) {
            this.styles = styles;
        }
    }

    public static class Style implements Serializable {
        private String style_id;
        private ArrayList<Ads> ads;

        public String getStyle_id() {
            return style_id;
        }

        public void setStyle_id(String style_id) {
            this.style_id = style_id;
        }

        public ArrayList<Ads> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ads> ads) {
            this.ads = ads;
        }
    }

    public static class Ads implements Serializable {
        private String ad_id;
        private String code;
        private ArrayList<String> remark;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public ArrayList<String> getRemark() {
            return remark;
        }

        public void setRemark(ArrayList<String> remark) {
            this.remark = remark;
        }
    }
}
