/*
 * Holds one result row as three strings (scramble, status and time), exposed both as public fields
 * and through getters and setters. SCTCustomAdapter reads it through the getters.
 */
package com.obtatix.speedcubetimer;

public class SCTDataModel {

    public String Scramble;
    public String Status;
    public String Time;

    public String getScramble() {
        return Scramble;
    }

    public SCTDataModel(String scramble, String status, String time) {
        this.Scramble = scramble;
        this.Status = status;
        this.Time = time;
    }

    public void setScramble(String scramble) {
        Scramble = scramble;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
