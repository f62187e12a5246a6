/*
 * Callback that receives a BaseCalcFragment so the implementer can set it up.
 */
package com.sollavex.calculator.calculator.ui.calc;

import com.sollavex.calculator.calculator.base.BaseCalcFragment;

public interface FragmentInitializer {
    void initFragment(BaseCalcFragment fragment);
}
