/*
 * Shows the scientific keypad as two RecyclerViews. The first is a six-column uniform grid filled
 * from getScientificFunctionList; the second is a six-column staggered grid filled from
 * getScientificButtonList. Both adapters share the one CalcKeyListener taken from the hosting
 * context, so presses from either grid reach the same handler. initViews sets up both bound views
 * and relies on the binding having already run.
 */
package com.sollavex.calculator.calculator.ui.calc.scientific;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.base.BaseCalcFragment;
import com.sollavex.calculator.calculator.base.BasePresenter;
import com.sollavex.calculator.calculator.data.CalcDataProvider;
import com.sollavex.calculator.calculator.ui.calc.CalcKeyListener;
import com.sollavex.calculator.calculator.ui.calc.FragmentInitializer;
import com.sollavex.calculator.calculator.ui.calc.adapter.FunctionKeyboardAdapter;
import com.sollavex.calculator.calculator.ui.calc.adapter.ScienceKeyboardAdapter;
import com.sollavex.calculator.calculator.view.GridSpacingDecoration;

public class ScientificCalcFragment extends BaseCalcFragment {

    @BindView(R.id.rv_keyboard)
    RecyclerView mRvKeyboard;
    /**
     * ScientificCalcFragment_ViewBinding uses this id and field name exactly as written.
     */
    @BindView(R.id.rv_keyboard_fuction)
    RecyclerView mRvKeyboardFuction;

    private Context context;
    private CalcKeyListener keyHandler;
    private RecyclerView.Adapter functionAdapter;
    private RecyclerView.Adapter buttonAdapter;

    /**
     * Stores the position under the same "fragment_position" key as the basic keypad.
     */
    public static ScientificCalcFragment newInstance(int position) {
        Bundle args = new Bundle();
        ScientificCalcFragment fragment = new ScientificCalcFragment();
        args.putInt("fragment_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_keyboard_scientific;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter; keys go straight to the host's listener.
        return null;
    }

    @Override
    protected void initViews() {
        context = getContext();
        try {
            // Same host rule as the basic keypad. A host that is not a CalcKeyListener leaves
            // keyHandler null after printing the trace, and initFragment is then skipped.
            keyHandler = (CalcKeyListener) context;
            if (context instanceof FragmentInitializer) {
                ((FragmentInitializer) context).initFragment(this);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Create a layout manager for the RecyclerView
        RecyclerView.LayoutManager layoutManager =
                new GridLayoutManager(context, 6,
                        GridLayoutManager.VERTICAL, false);
        // The function grid uses 6 spans and GridSpacingDecoration is given 6; change them
        // together.
        mRvKeyboardFuction.setLayoutManager(layoutManager);

        // Add item decoration for the function grid
        mRvKeyboardFuction.addItemDecoration(new GridSpacingDecoration(context,
                6));

        // Function keys use FunctionKeyboardAdapter over the function list, which is a different
        // adapter class from the one for the button grid.
        functionAdapter = new FunctionKeyboardAdapter(context,
                CalcDataProvider.getInstance().getScientificFunctionList(), keyHandler);
        mRvKeyboardFuction.setAdapter(functionAdapter);

        // Create a layout manager for the RecyclerView
        RecyclerView.LayoutManager buttonLayoutManager =
                new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        // The button grid is staggered with 6 columns, matching the 6 given to
        // GridSpacingDecoration.
        mRvKeyboard.setLayoutManager(buttonLayoutManager);

        // Add item decoration for the keyboard grid
        mRvKeyboard.addItemDecoration(new GridSpacingDecoration(context, 6));

        // Shares keyHandler with the function adapter.
        buttonAdapter = new ScienceKeyboardAdapter(context,
                CalcDataProvider.getInstance().getScientificButtonList(), keyHandler);
        mRvKeyboard.setAdapter(buttonAdapter);
    }
}
