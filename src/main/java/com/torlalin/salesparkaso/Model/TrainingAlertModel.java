/*
 * Holds one training item with its title, id, media type, deletion time and quiz-related values.
 * It is filled only through setters, since no constructor is declared. The int fields default to 0
 * until set, while resultId is an Integer and so reads null until set.
 */
package com.torlalin.salesparkaso.Model;

public class TrainingAlertModel {
    private String  title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
    private String mediaType ;
    private String deletedAt;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * Stored as an int rather than a boolean, so it reads 0 if never set. The class applies no
     * range check to values passed in.
     */
    public int getIsQuizCompleted() {
        return isQuizCompleted;
    }

    public void setIsQuizCompleted(int isQuizCompleted) {
        this.isQuizCompleted = isQuizCompleted;
    }

    private int isQuizCompleted;
    private Integer resultId;

    /**
     * Returns null when no value was set. Unboxing the result into an int without a null check
     * throws NullPointerException.
     */
    public Integer getResultId() {
        return resultId;
    }

    public void setResultId(Integer resultId) {
        this.resultId = resultId;
    }

    public int getIsQuestionAvailable() {
        return isQuestionAvailable;
    }

    public void setIsQuestionAvailable(int isQuestionAvailable) {
        this.isQuestionAvailable = isQuestionAvailable;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    private int isQuestionAvailable;
    private int questionsCount;

}
