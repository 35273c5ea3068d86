/*
 * Gson-mapped response holding a status string and a list of chat messages under the "messages"
 * key. Each ChatModel.Datum carries one message's id, date-time, user id, chat type and text. All
 * of these are strings exactly as the JSON supplies them, and the getters and setters only read or
 * replace the fields.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatModel {

    @SerializedName("status")
    public String status;

    /**
     * The list starts as null and stays null when the JSON has no "messages" key, so getMessages
     * can return null.
     */
    @SerializedName("messages")
    public List<ChatModel.Datum> messages = null;

    public List<ChatModel.Datum> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatModel.Datum> messages) {
        this.messages = messages;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }




    /**
     * Every value, including ids and the date-time, is kept as an unparsed String; nothing in this
     * class converts or validates them.
     */
    public class Datum {
        @SerializedName("mes_id")
        public String mes_id;

        @SerializedName("mes_datetime")
        public String mes_datetime;

        @SerializedName("mes_user_id")
        public String mes_user_id;

        @SerializedName("mes_chat_type")
        public String mes_chat_type;

        @SerializedName("mes_message")
        public String mes_message;

        public String getMes_id() {
            return mes_id;
        }

        public void setMes_id(String mes_id) {
            this.mes_id = mes_id;
        }

        public String getMes_datetime() {
            return mes_datetime;
        }

        public void setMes_datetime(String mes_datetime) {
            this.mes_datetime = mes_datetime;
        }

        public String getMes_user_id() {
            return mes_user_id;
        }

        public void setMes_user_id(String mes_user_id) {
            this.mes_user_id = mes_user_id;
        }

        public String getMes_chat_type() {
            return mes_chat_type;
        }

        public void setMes_chat_type(String mes_chat_type) {
            this.mes_chat_type = mes_chat_type;
        }

        public String getMes_message() {
            return mes_message;
        }

        public void setMes_message(String mes_message) {
            this.mes_message = mes_message;
        }
    }
}
