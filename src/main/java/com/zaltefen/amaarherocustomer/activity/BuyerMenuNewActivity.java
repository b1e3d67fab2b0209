/*
 * Shows the customer's home menu as a three-column grid built by RecyclerView instead of fixed
 * buttons. onCreate reads the name, ID and label extras, then sets up the grid. fetchDashboardMenu
 * fills the list that the adapter shares with this activity. The inner MenuAdapter picks a normal
 * or small tile layout from the screen diagonal. Its click handler matches the tapped title text
 * against fixed strings to decide which screen to open, so the titles here and the switch cases
 * must stay in step. GridSpacingItemDecoration computes even gaps between grid columns.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.model.MenuModel;
import com.zaltefen.amaarherocustomer.others.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class BuyerMenuNewActivity extends AppCompatActivity {

    private static final String TAG = "BuyerMenuNewActivity";

    /**
     * The adapter holds this same list object, so clearing or filling it here changes what the
     * grid shows once the adapter is notified.
     */
    private List<MenuModel> itemsList;
    private MenuAdapter mAdapter;
    private RecyclerView recyclerView;

    String FullName = "" , FoID = "",  UserLabel = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_menu_new);

        getIntentParams();

        initWidget();

    }

    private void getIntentParams() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            FullName = bundle.getString("FullName");
            FoID = bundle.getString("FoID");
            UserLabel = bundle.getString("UserLabel");
        }
    }

    /**
     * The adapter gets the application context, but its click handlers start screens with
     * BuyerMenuNewActivity.this. Starting an activity from the application context would need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void initWidget() {
        recyclerView = findViewById(R.id.recycler_view);

        itemsList = new ArrayList<>();
        mAdapter = new MenuAdapter(getApplicationContext(), itemsList);


        // Three spans per row, so the six menu entries fill two full rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Turns off the RecyclerView's own nested scrolling, leaving scroll gestures to whatever
        // container encloses it in the layout.
        recyclerView.setNestedScrollingEnabled(false);

        fetchDashboardMenu();

    }

    /**
     * Clearing first means a repeated call rebuilds the six entries instead of appending a second
     * copy.
     */
    private void fetchDashboardMenu() {

        itemsList.clear();

        String[] menuTitles = new String[]{"Statement", "EMI Calculator", "Bikes", "Documents", "Find Dealer" , "Logout"};

        // Parallel to menuTitles: images[i] is the icon for menuTitles[i]. Reordering one array
        // without the other pairs titles with the wrong icons, and a shorter images array throws
        // ArrayIndexOutOfBoundsException in the loop.
        int[] images = new int[]{
            R.drawable.new_statement,
            R.drawable.new_calculator,
                R.drawable.new_bike,
                R.drawable.new_documents,
                R.drawable.new_location,
                R.drawable.new_logout,
    };
        for (int i = 0; i < menuTitles.length; i++) {
            MenuModel menuModel = new MenuModel(menuTitles[i], images[i]);
            itemsList.add(menuModel);
        }

        // A full data-set change makes the grid rebind every tile. This is needed because the list
        // was changed directly instead of through the adapter.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the physical screen diagonal in inches. Pixel width and height are each divided by
     * densityDpi, and the two results are combined by Pythagoras. Example: 1080×1920 px at 480 dpi
     * gives 2.25 and 4.0 inches, and sqrt(5.0625 + 16) ≈ 4.59.
     */
    private double getScreenDimension() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;

        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenDiagonal = Math.sqrt(x + y);

        return screenDiagonal;
    }


    /**
     * With COMPLEX_UNIT_DIP the value is multiplied by the display density and rounded. For
     * example, 8 dp at density 3.0 becomes 24 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Binds each MenuModel to a card showing its title and icon. The card's tap routes on the
     * title text, not on the position.
     */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {

        private Context context;
        private List<MenuModel> MenuList;

        public MenuAdapter(Context context, List<MenuModel> MenuList) {
            this.context = context;
            this.MenuList = MenuList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView name;
            public ImageView thumbnail;
            public CardView cv_menu;

            public MyViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.title);
                thumbnail = view.findViewById(R.id.thumbnail);
                cv_menu = view.findViewById(R.id.cv_menu);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                double screenSize = ScreenSize.getScreenDimension(BuyerMenuNewActivity.this);
                Log.i(TAG, "onCreateViewHolder: ScreenSize: " + screenSize);

                // Diagonals above 4.6 get layout_menu_item. A diagonal of exactly 4.6 or less gets
                // layout_menu_item_small. The check runs each time a view holder is created, not
                // once for the whole grid.
                if (screenSize > 4.6) {
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_menu_item, parent, false);
                    return new MyViewHolder(itemView);
                } else {
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_menu_item_small, parent, false);
                    return new MyViewHolder(itemView);
                }
            }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The model is declared final so the click listener below can capture it. Each tap
            // therefore acts on the entry bound at that moment.
            final MenuModel menu = MenuList.get(position);
            holder.name.setText(menu.getTitle());


            holder.thumbnail.setImageResource(menu.getImage());

            holder.cv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cases must match the strings in fetchDashboardMenu character for
                    // character. A title with no matching case makes the tap do nothing.
                    switch (menu.getTitle()) {
                        case "Bikes" :
                            Intent in = new Intent(BuyerMenuNewActivity.this,  ProductsActivity.class);
                            BuyerMenuNewActivity.this.startActivity(in);
                            break;
                        case "EMI Calculator" :
                            Intent in1 = new Intent(BuyerMenuNewActivity.this,  CalculatorNewActivity.class);
                            BuyerMenuNewActivity.this.startActivity(in1);
                            break;
                        case "Statement" :
                            Intent in2 = new Intent(BuyerMenuNewActivity.this,  PartyStatementActivity.class);
                            in2.putExtra("FullName", FullName);
                            in2.putExtra("FoID", FoID);
                            in2.putExtra("UserLabel", UserLabel);
                            in2.putExtra("loginas", "Customer");
                            BuyerMenuNewActivity.this.startActivity(in2);
                            break;
                        case "Find Dealer" :
                            Intent in3 = new Intent(BuyerMenuNewActivity.this,  FindDealerActivity.class);
                            BuyerMenuNewActivity.this.startActivity(in3);
                            break;
                        // Logout clears the customer's login flag (LoginCustomerActivity's "159357"
                        // preferences), finishes this screen and opens MenuChooseActivity.
                        case "Logout" :
                            BuyerMenuNewActivity.this.getSharedPreferences("159357", MODE_PRIVATE).edit().putBoolean("login_status", false).apply();
                            Intent in4 = new Intent(BuyerMenuNewActivity.this,  MenuChooseActivity.class);
                            finish();
                            BuyerMenuNewActivity.this.startActivity(in4);
                            break;
                        case "Documents" :
                            Intent in5 = new Intent(BuyerMenuNewActivity.this,  DocumentsActivity.class);
                            BuyerMenuNewActivity.this.startActivity(in5);
                            break;
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return MenuList.size();
        }

    }


    /**
     * Computes per-item pixel gaps so that every column of the grid has the same total horizontal
     * gap. Example with spanCount 3, spacing 30 and includeEdge true: columns 0, 1 and 2 get
     * left/right of 30/10, 20/20 and 10/30, so each column totals 40.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Column is the adapter position modulo spanCount. This assumes each item occupies
            // exactly one span.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            // With edges included, only the first row gets a top gap, and every item gets a bottom
            // gap, so there is a gap above the first row and below every row.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the outer columns touch the sides. Example with spanCount 3 and
                // spacing 30: left/right are 0/20, 10/10 and 20/0. Every row after the first gets
                // a top gap equal to spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }


}
