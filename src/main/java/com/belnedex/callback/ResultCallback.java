/*
 * Generic one-method callback that hands a finished TResult value to its receiver.
 */
package com.belnedex.callback;

public interface ResultCallback<TResult> {
  void onResult(TResult result);
}
