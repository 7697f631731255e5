/*
 * Score entry ordered by rank through compareTo, so sorting a list puts null ranks first and then
 * ranks in ascending order. The title and both scores are carried along but play no part in the
 * ordering. id is a public field while the other fields go through getters and setters, and type
 * is a primitive int that defaults to 0.
 */
package com.bralarix.android.entity;

public class ScoreRankJson implements Comparable<ScoreRankJson> {

    public String id;

    /**
     * Boxed, so it may be null; compareTo handles that case.
     */
    private Integer rank;

    private String title;

    private Double partyScore;

    private Double totalScore;

    private int type;


    /**
     * Orders by rank ascending: rank 2 against 5 gives -1, and 5 against 2 gives 1. A null rank
     * comes first: it gives -1 against a rank, 0 against another null, and a rank gives 1 against it.
     */
    @Override
    public int compareTo(ScoreRankJson o) {
        // This starting value covers a null own rank: 0 when the other rank is also null,
        // otherwise -1; the block below runs only when this rank is set.
        int result = o.rank == null ? 0 : -1;
        if (rank != null) {
            if (o.rank == null) {
                result = 1;
            } else {
                if (rank > o.rank) {
                    result = 1;
                } else if (rank >= o.rank) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
        }
        return result;
    }


    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getPartyScore() {
        return partyScore;
    }

    public void setPartyScore(Double partyScore) {
        this.partyScore = partyScore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }
}
