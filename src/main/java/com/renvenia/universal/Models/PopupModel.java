/*
 * Gson mapping for a popup response: a status, a path string and a single Datum read from "pimage"
 * that holds the popup's id, image and status strings.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

public class PopupModel {
    @SerializedName("status")
    public String status;

    /**
     * The JSON key is "image_path", but the field and its accessors are named video_path.
     */
    @SerializedName("image_path")
    public String video_path;

    /**
     * A single object rather than a list; it is null when "pimage" is absent.
     */
    @SerializedName("pimage")
    public Datum data;

    public Datum getData() {
        return data;
    }

    public void setData(Datum data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }


    public class Datum {

        @SerializedName("pop_id")
        public String pop_id;

        @SerializedName("pop_image")
        public String pop_image;

        /**
         * pop_status is a plain String; this class does not interpret its value.
         */
        @SerializedName("pop_status")
        public String pop_status;

        public String getPop_id() {
            return pop_id;
        }

        public void setPop_id(String pop_id) {
            this.pop_id = pop_id;
        }

        public String getPop_image() {
            return pop_image;
        }

        public void setPop_image(String pop_image) {
            this.pop_image = pop_image;
        }

        public String getPop_status() {
            return pop_status;
        }

        public void setPop_status(String pop_status) {
            this.pop_status = pop_status;
        }
    }
}
