/*
 * Serves a paged feed of news articles from the Firebase path "v3/articles" as LiveData, twenty
 * items per page ordered by publishedAt. A null or empty cursor loads the newest page; otherwise
 * the page ends at the given publishedAt value. Each time the database emits, NewsListDeserializer
 * maps the snapshot into display-ready News objects, ordered newest first.
 */
package com.evvetro.offside_livefootballupdate.service.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.evvetro.offside_livefootballupdate.service.livedata.FirebaseLiveData
import com.evvetro.offside_livefootballupdate.service.model.News
import com.evvetro.offside_livefootballupdate.service.utility.DateTimeUtility
import com.evvetro.offside_livefootballupdate.service.utility.Utility

class NewsRepository {

    /**
     * publishedAt is the same cursor that built the query, and it decides whether the first item
     * is dropped.
     */
    private class NewsListDeserializer(private val publishedAt: String?) : Function<DataSnapshot, List<News?>> {

        override fun apply(dataSnapshot: DataSnapshot): List<News?> {

            val dateTimeUtility = DateTimeUtility()
            val utility = Utility()
            val newsList: MutableList<News?> = ArrayList()

            for (snapshot in dataSnapshot.children) {
                val news: News? = snapshot.getValue(News::class.java)
                // The UTC publishedAt string is converted to local time and then formatted with
                // the same pattern; when getValue returns null, the safe calls skip every
                // assignment.
                news?.formattedTime = dateTimeUtility.formatDateTimeInEpoch(
                    dateTimeUtility.convertFromUTCtoLocalDateTime(
                        news?.publishedAt?.toString(),
                        "yyyy-MM-dd'T'HH:mm:ss'Z'"
                    ), "yyyy-MM-dd'T'HH:mm:ss'Z'"
                )
                news?.title = utility.decodeString(news?.title?.toString())
                news?.description = utility.decodeString(news?.description?.toString())
                // A child that maps to null is still added, so the list can hold null entries.
                newsList.add(news)
            }

            // limitToLast hands back children in ascending publishedAt order, so reversing puts
            // the newest article at index 0.
            newsList.reverse()

            // to remove the duplicated first news from older news list
            if (!publishedAt.isNullOrEmpty() && newsList.size > 0) {
                // endAt is inclusive, so after the reverse the cursor article sits at index 0; for
                // example, a cursor page of 20 keeps the 19 new articles.
                newsList.removeAt(0)
            }

            return newsList
        }
    }

    fun getNewsList(publishedAt: String?): LiveData<List<News?>> {

        val firebaseLiveData =
            if (publishedAt.isNullOrEmpty()) {
                FirebaseLiveData(
                    FirebaseDatabase.getInstance().reference.child("v3/articles")
                        .orderByChild("publishedAt").limitToLast(20)
                )
            } else {
                FirebaseLiveData(
                    FirebaseDatabase.getInstance().reference.child("v3/articles")
                        .orderByChild("publishedAt").endAt(publishedAt).limitToLast(20)
                )
            }

        // The deserializer runs again on every emission of the underlying Firebase LiveData.
        return Transformations.map(firebaseLiveData, NewsListDeserializer(publishedAt))

    }
}
