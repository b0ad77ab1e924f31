package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for xUtils 2's ViewUtils: fills @ViewInject fields with findViewById and binds the
 * methods marked @OnClick, @OnItemClick and @OnRadioGroupCheckedChange as the views' listeners.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Injects the activity's own fields and handlers. Called after setContentView; an id the
	 * layout lacks leaves the field null and binds nothing.
	 */
	public static void inject(Activity activity) {
		// Unlike xUtils 2, whose inject also reads a @ContentView annotation on the activity class
		// and sets that layout itself, nothing here sets a layout, so a class that relies on
		// @ContentView gets no views and every field stays null.
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				View view = activity.findViewById(inject.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(activity, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		for (Method method : activity.getClass().getDeclaredMethods()) {
			bindEvents(activity, method);
		}
	}

	private static void bindEvents(final Activity activity, final Method method) {
		OnClick onClick = method.getAnnotation(OnClick.class);
		OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
		OnRadioGroupCheckedChange onChecked = method.getAnnotation(OnRadioGroupCheckedChange.class);
		if (onClick == null && onItemClick == null && onChecked == null) {
			return;
		}
		method.setAccessible(true);
		if (onClick != null) {
			for (int id : onClick.value()) {
				View view = activity.findViewById(id);
				if (view != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(method, activity, v);
						}
					});
				}
			}
		}
		if (onItemClick != null) {
			for (int id : onItemClick.value()) {
				View view = activity.findViewById(id);
				if (view instanceof AdapterView) {
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
							invoke(method, activity, parent, v, position, rowId);
						}
					});
				}
			}
		}
		if (onChecked != null) {
			for (int id : onChecked.value()) {
				View view = activity.findViewById(id);
				if (view instanceof RadioGroup) {
					((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							invoke(method, activity, group, checkedId);
						}
					});
				}
			}
		}
	}

	/** Calls the handler; what it throws reaches the caller unchanged. */
	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
