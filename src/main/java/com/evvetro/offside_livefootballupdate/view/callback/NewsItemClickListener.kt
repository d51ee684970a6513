/*
 * Callback that receives the clicked News item, which may be null.
 */
package com.evvetro.offside_livefootballupdate.view.callback

import com.evvetro.offside_livefootballupdate.service.model.News

interface NewsItemClickListener {
    fun onNewsItemClick(news: News?)
}
