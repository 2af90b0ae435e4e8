/*
 * Holds a single Ranking under myRank and a list of Ranking entries, both read-only, with a
 * toString that prints both.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Ranking;

import java.util.List;

public class RankingResponse {

    private Ranking myRank;
    private List<Ranking> ranking;

    public Ranking getMyRank() {
        return myRank;
    }

    public List<Ranking> getRanking() {
        return ranking;
    }

    @Override
    public String toString() {
        return "RankingResponse{" +
                "myRank=" + myRank +
                ", ranking=" + ranking +
                '}';
    }
}
