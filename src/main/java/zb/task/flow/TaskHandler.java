/*
 * Handler bound to the flow worker's looper; messages from TaskFlow.schedule carry a Runnable
 * callback, which Handler runs itself without reaching handleMessage.
 */
package zb.task.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 任务处理器，继承自Handler，用于处理任务消息
 */
public class TaskHandler extends Handler {


    /**
     * 构造函数，使用指定的Looper创建任务处理器
     */
    public TaskHandler(Looper looper){
        super(looper);
    }

    /**
     * 处理消息，调用父类方法
     */
    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
    }

}
