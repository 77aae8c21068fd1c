package app.search.fragment;

public class ClearHistoryCancelListener implements c.a.a.j.j_2 {

    public ClearHistoryCancelListener(SearchFragment fragment) {
    }

    @Override
    public void a(c.a.a.j dialog, c.a.a.e_2 which) {
        dialog.dismiss();
    }

}
