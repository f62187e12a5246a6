package com.sollavex.calculator.calculator.base;

/**
 * Base of the screens' presenters; a screen without one returns null from createPresenter().
 */
public class BasePresenter {
}
