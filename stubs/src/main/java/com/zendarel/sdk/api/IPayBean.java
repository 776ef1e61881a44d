/*
 * Stand-in for the operator billing SDK's marker of product-specific pay beans
 * (com.zendarel.sdk.api.IPayBean), which is not in the repository.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public interface IPayBean extends Serializable {
}
