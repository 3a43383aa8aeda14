/*
 * Holds one CPA task's details in a Serializable object with a plain getter and setter, so the
 * details can be stored or passed as one value.
 */
package app.aso.floating;

import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;

import java.io.Serializable;

public class CpaTaskDataHolder implements Serializable {
    private CpaTaskDetailsData taskDetails;
    private static final long serialVersionUID = 7011001610957950226L;
    public CpaTaskDetailsData getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(final CpaTaskDetailsData detailsData) {
        this.taskDetails = detailsData;
    }
}
