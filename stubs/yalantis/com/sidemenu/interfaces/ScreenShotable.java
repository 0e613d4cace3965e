// Stand-in for the side-menu library's ScreenShotable: the type of each screen that the menu switches to.
package yalantis.com.sidemenu.interfaces;

public interface ScreenShotable {
}
