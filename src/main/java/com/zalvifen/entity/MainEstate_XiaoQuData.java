/*
 * Holds the xiaoqu part of the reply that MainEstate_Data.parse reads with Gson. people and
 * percent stay as text, and score is a float that remains 0.0 when the key is absent. city starts
 * null and stays null unless the reply supplies it.
 */
package com.zalvifen.entity;

public class MainEstate_XiaoQuData {

    private String city = null;
    private String people;
    private String percent;
    private float score;

    public String getCity() {
        return city;
    }

    public String getPeople() {
        return people;
    }

    public String getPercent() {
        return percent;
    }

    public float getScore() {
        return score;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setScore(float score) {
        this.score = score;
    }

}
