/*
 * Gson mapping for a quiz response: a status, a "questions" array of Datum and a "test_time" array
 * of Datumtime. Each Datum is one question with four answer fields and a correct-answer field,
 * plus the date, exam, question paper and subject it belongs to. Datumtime carries mqp_time and
 * mqp_minutes as strings. These are the same keys TestQuestionpaperModel.Datum reads. The two
 * lists are independent, and nothing here links a timing entry to any question.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizModel {
    @SerializedName("status")
    public String status;

    /**
     * Starts null and stays null if "questions" is missing from the response.
     */
    @SerializedName("questions")
    public List<QuizModel.Datum> questions = null;

    /**
     * Because the field is a List, the "test_time" key must hold a JSON array, so a single timing
     * still arrives as a one-element list. It starts null when the key is absent.
     */
    @SerializedName("test_time")
    public List<QuizModel.Datumtime> test_time = null;

    public List<Datum> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Datum> questions) {
        this.questions = questions;
    }

    public List<Datumtime> getTest_time() {
        return test_time;
    }

    public void setTest_time(List<Datumtime> test_time) {
        this.test_time = test_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Both values stay strings; this class does not turn mqp_minutes into a number.
     */
    public class Datumtime {

        @SerializedName("mqp_time")
        public String mqp_time;

        @SerializedName("mqp_minutes")
        public String mqp_minutes;

        public String getMqp_time() {
            return mqp_time;
        }

        public void setMqp_time(String mqp_time) {
            this.mqp_time = mqp_time;
        }

        public String getMqp_minutes() {
            return mqp_minutes;
        }

        public void setMqp_minutes(String mqp_minutes) {
            this.mqp_minutes = mqp_minutes;
        }
    }

    public class Datum {

        @SerializedName("mq_id")
        public String mq_id;

        @SerializedName("mq_date")
        public String mq_date;

        @SerializedName("mq_exam")
        public String mq_exam;

        /**
         * mq_exam and mq_qpaper are kept as sent; this class does not resolve them against
         * TestExamModel or TestQuestionpaperModel.
         */
        @SerializedName("mq_qpaper")
        public String mq_qpaper;

        @SerializedName("mq_subject")
        public String mq_subject;

        @SerializedName("mq_question")
        public String mq_question;

        /**
         * The answers are four fixed fields rather than a list, so each question holds exactly
         * four option slots.
         */
        @SerializedName("mq_answer_1")
        public String mq_answer_1;

        @SerializedName("mq_answer_2")
        public String mq_answer_2;

        @SerializedName("mq_answer_3")
        public String mq_answer_3;
        @SerializedName("mq_answer_4")
        public String mq_answer_4;

        /**
         * Kept as sent; this class never compares it with the four answer fields.
         */
        @SerializedName("mq_correct_answer")
        public String mq_correct_answer;

        public String getMq_id() {
            return mq_id;
        }

        public void setMq_id(String mq_id) {
            this.mq_id = mq_id;
        }

        public String getMq_date() {
            return mq_date;
        }

        public void setMq_date(String mq_date) {
            this.mq_date = mq_date;
        }

        public String getMq_exam() {
            return mq_exam;
        }

        public void setMq_exam(String mq_exam) {
            this.mq_exam = mq_exam;
        }

        public String getMq_qpaper() {
            return mq_qpaper;
        }

        public void setMq_qpaper(String mq_qpaper) {
            this.mq_qpaper = mq_qpaper;
        }

        public String getMq_subject() {
            return mq_subject;
        }

        public void setMq_subject(String mq_subject) {
            this.mq_subject = mq_subject;
        }

        public String getMq_question() {
            return mq_question;
        }

        public void setMq_question(String mq_question) {
            this.mq_question = mq_question;
        }

        public String getMq_answer_1() {
            return mq_answer_1;
        }

        public void setMq_answer_1(String mq_answer_1) {
            this.mq_answer_1 = mq_answer_1;
        }

        public String getMq_answer_2() {
            return mq_answer_2;
        }

        public void setMq_answer_2(String mq_answer_2) {
            this.mq_answer_2 = mq_answer_2;
        }

        public String getMq_answer_3() {
            return mq_answer_3;
        }

        public void setMq_answer_3(String mq_answer_3) {
            this.mq_answer_3 = mq_answer_3;
        }

        public String getMq_answer_4() {
            return mq_answer_4;
        }

        public void setMq_answer_4(String mq_answer_4) {
            this.mq_answer_4 = mq_answer_4;
        }

        public String getMq_correct_answer() {
            return mq_correct_answer;
        }

        public void setMq_correct_answer(String mq_correct_answer) {
            this.mq_correct_answer = mq_correct_answer;
        }

    }
}
