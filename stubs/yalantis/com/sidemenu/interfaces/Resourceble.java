// Stand-in for the side-menu library's Resourceble (no registry serves that library).
package yalantis.com.sidemenu.interfaces;

public interface Resourceble {
    String getName();

    int getImageRes();
}
