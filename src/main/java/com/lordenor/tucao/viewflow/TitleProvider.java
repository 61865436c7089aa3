package com.lordenor.tucao.viewflow;

/**
 * A TitleProvider can be bound to a ViewFlow as alternative scroll bar to e.g.
 * display page headings.
 * 
 */
public interface TitleProvider {
    /**
     * Return the title of the view at position.
     */
    public String getTitle(int position);
}
