/*
 * Feature row owned by a Ranking: rankingId is indexed and points at Ranking.id, and
 * Ranking.getFeatures fills it in. The foreign key sets no delete action.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * Feature para el ranking.
 */
@Entity( indices = {@Index(name = "feature_ranking_id", value = {"rankingId"})}, foreignKeys = @ForeignKey(
        entity = Ranking.class, parentColumns = "id", childColumns = "rankingId"))
public class RankingFeature extends Feature {
    public int rankingId;

    public RankingFeature() {
    }

    public void setRankingId(int rankingId) {
        this.rankingId = rankingId;
    }

}
