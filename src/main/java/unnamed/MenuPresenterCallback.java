package unnamed;

import android.view.MenuItem;

public interface MenuPresenterCallback {
    void onMenuItemChanged(MenuBuilder menu, MenuItemImpl item);
    void onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
