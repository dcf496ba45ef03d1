/*
 * One answer option of a quiz, with its id, display text and correctness flags.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

public class OptionModel implements Serializable {

    private String optionId;
    /**
     * option 内容
     */
    private String content;

    private boolean isCorrect;
    private boolean isUser;

    private List<Boolean> isCorrects;

    /**
     * Two options are equal exactly when their ids match. A null id counts as the empty string via
     * getOptionId, so two options without ids are equal. hashCode uses the same id, keeping the
     * pair consistent for sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof OptionModel)) {
            return false;
        }
        OptionModel other = (OptionModel) o;
        if (!getOptionId().equals(other.getOptionId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return getOptionId().hashCode();
    }

    public String getContent() {
        return content;
    }

    public List<Boolean> getIsCorrects() {
        return isCorrects;
    }

    /**
     * Stores the empty string back into the field, so a null id is replaced on the first read,
     * including a read made by equals or hashCode.
     */
    public String getOptionId() {
        if (optionId == null) {
            optionId = "";
        }
        return optionId;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setIsCorrects(List<Boolean> isCorrects) {
        this.isCorrects = isCorrects;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setUser(boolean isUser) {
        this.isUser = isUser;
    }

}
