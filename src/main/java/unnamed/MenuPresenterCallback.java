package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface MenuPresenterCallback {
    void onMenuItemChanged(MenuBuilder menu, MenuItemImpl item);
    void onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
