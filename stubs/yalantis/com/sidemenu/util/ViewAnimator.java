// Stand-in for the side-menu library's ViewAnimator (no registry serves that library), without its
// animation: showMenuContent hands one view per item, in list order, to the listener, and a tap on an
// item switches the screen through the listener.
package yalantis.com.sidemenu.util;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import yalantis.com.sidemenu.interfaces.Resourceble;
import yalantis.com.sidemenu.interfaces.ScreenShotable;
import yalantis.com.sidemenu.model.SlideMenuItem;

public class ViewAnimator<T extends Resourceble> {
    private final AppCompatActivity activity;
    private final List<T> list;
    private ScreenShotable screenShotable;
    private final ViewAnimatorListener animatorListener;

    public ViewAnimator(AppCompatActivity activity, List<T> items, ScreenShotable screenShotable,
                        DrawerLayout drawerLayout, ViewAnimatorListener animatorListener) {
        this.activity = activity;
        this.list = items;
        this.screenShotable = screenShotable;
        this.animatorListener = animatorListener;
    }

    public void showMenuContent() {
        for (int i = 0; i < list.size(); i++) {
            final T item = list.get(i);
            final int position = i;
            TextView view = new TextView(activity);
            view.setText(item.getName());
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(16, 24, 16, 24);
            view.setCompoundDrawablesWithIntrinsicBounds(item.getImageRes(), 0, 0, 0);
            if (item instanceof SlideMenuItem) {
                view.setTypeface(((SlideMenuItem) item).getTypeface());
                view.setTextSize(((SlideMenuItem) item).getFontSize());
            }
            view.setOnClickListener(v -> {
                animatorListener.disableHomeButton();
                // In the side-menu library the third argument is the tapped view's vertical
                // position on screen, which its screen switch uses for a reveal animation. In this
                // stub it is the item's index in the list. The drawerLayout argument is not kept.
                screenShotable = animatorListener.onSwitch(item, screenShotable, position);
                animatorListener.enableHomeButton();
            });
            animatorListener.addViewToContainer(view);
        }
    }

    public interface ViewAnimatorListener {
        ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position);

        void disableHomeButton();

        void enableHomeButton();

        void addViewToContainer(android.view.View view);
    }
}
