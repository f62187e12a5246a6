/*
 * Shows the basic calculator keypad as a four-column staggered RecyclerView. Its keys come from
 * the CalcDataProvider singleton, and key presses go to the hosting context, which acts as a
 * CalcKeyListener. Once mRvKeyboard is bound, initViews sets up the grid layout, the spacing and
 * the adapter.
 */
package com.sollavex.calculator.calculator.ui.calc.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.base.BaseCalcFragment;
import com.sollavex.calculator.calculator.base.BasePresenter;
import com.sollavex.calculator.calculator.data.CalcDataProvider;
import com.sollavex.calculator.calculator.ui.calc.CalcKeyListener;
import com.sollavex.calculator.calculator.ui.calc.FragmentInitializer;
import com.sollavex.calculator.calculator.ui.calc.adapter.BasicKeyboardAdapter;
import com.sollavex.calculator.calculator.view.GridSpacingDecoration;

public class BasicCalcFragment extends BaseCalcFragment {

    @BindView(R.id.rv_keyboard)
    RecyclerView mRvKeyboard;

    private Context context;
    private CalcKeyListener keyHandler;
    private RecyclerView.Adapter adapter;

    /**
     * Stores the position in the arguments under "fragment_position", so it is kept when the
     * system re-creates the fragment.
     */
    public static BasicCalcFragment newInstance(int position) {
        BasicCalcFragment fragment = new BasicCalcFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_keyboard;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter: this fragment only shows keys and passes presses on to the host.
        return null;
    }

    @Override
    protected void initViews() {
        context = getContext();
        try {
            // The host must implement CalcKeyListener. If it does not, the cast throws, the stack
            // trace is printed and keyHandler stays null. The initFragment callback is then
            // skipped too, because it comes after the cast in the same try.
            keyHandler = (CalcKeyListener) context;
            if (context instanceof FragmentInitializer) {
                ((FragmentInitializer) context).initFragment(this);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Create a layout manager for the RecyclerView
        RecyclerView.LayoutManager layoutManager =
                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        // The 4 columns here must match the 4 given to GridSpacingDecoration below.
        mRvKeyboard.setLayoutManager(layoutManager);

        // Add item decoration for the keyboard grid
        mRvKeyboard.addItemDecoration(new GridSpacingDecoration(context, 4));

        // Key presses reach the host through keyHandler. If the cast failed, the null handler is
        // passed on as it is.
        adapter = new BasicKeyboardAdapter(context, CalcDataProvider.getInstance().getBasicButtonList(), keyHandler);
        mRvKeyboard.setAdapter(adapter);
    }
}
