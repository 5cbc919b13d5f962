/* Stand-in for the inventory server's API: the entities an inventory query returns. */
package com.obviro.redcell.rci.inventory.base;

import com.obviro.transport.beans.BeanEntity;

import java.util.List;

public interface IInvData57 {
	List<BeanEntity> getModel();
}
