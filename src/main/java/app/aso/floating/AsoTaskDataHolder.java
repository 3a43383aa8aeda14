/*
 * Holds one ASO task's details in a Serializable object with a plain getter and setter, so the
 * details can be stored or passed as one value.
 */
package app.aso.floating;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.Serializable;

public class AsoTaskDataHolder implements Serializable {
    private AsoTaskDetailsData asoTaskDetails;
    private static final long serialVersionUID = 7011001610957950226L;

    public AsoTaskDetailsData getAsoTaskDetails() {
        return asoTaskDetails;
    }

    public void setAsoTaskDetails(final AsoTaskDetailsData details) {
        this.asoTaskDetails = details;
    }
}
