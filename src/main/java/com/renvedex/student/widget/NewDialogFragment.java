package com.renvedex.student.widget;

import android.support.v4.app.DialogFragment;

/**
 * 对话框 Fragment。NewsFragment 只声明了此类型的字段，未创建或显示它。
 */
public class NewDialogFragment extends DialogFragment {
}
