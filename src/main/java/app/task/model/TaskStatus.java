/*
 * Task lifecycle codes run from release at -1 through complete at 7; get scans values() for a
 * matching code and returns release when none matches, for example get(9).
 */
package app.task.model;

import java.io.Serializable;

public enum TaskStatus implements Serializable {
    release(-1),
    initialize(0),
    display(1),
    apply(2),
    downloadApp(3),
    installApp(4),
    runApp(5),
    capture(6),
    complete(7);

    public final int value;

    TaskStatus(int value) {
        this.value = value;
    }

    public static TaskStatus get(int value){
        for (TaskStatus taskStatus: values()){
            if(taskStatus.value==value){
                return taskStatus;
            }
        }
        return release;
    }
}
