/*
 * Holds one frequently asked question with its answer and an id string, all set by the constructor
 * and read only through getters.
 */
package com.pelretia.room.entity;

public class FrequentQues {
    private String id;
    private String ques;
    private String ans;

    public FrequentQues(String id, String ques, String ans) {
        this.id = id;
        this.ques = ques;
        this.ans = ans;
    }

    public String getId() {
        return id;
    }

    public String getQues() {
        return ques;
    }

    public String getAns() {
        return ans;
    }
}
