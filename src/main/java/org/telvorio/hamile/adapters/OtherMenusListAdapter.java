package org.telvorio.hamile.adapters;

/**
 * Only the type of an unused field of FragmentMore, whose menu rows are fixed in its layout.
 */
public class OtherMenusListAdapter {
}
