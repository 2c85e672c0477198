/*
 * Hands the feedback text, the chosen picture files and a contact e-mail to the data side.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import java.io.File;
import java.util.List;

public interface IFeedbackDataFun {

    void submitFeedback(String content, List<File> imgs, String mail);
}
