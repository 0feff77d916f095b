/*
 * Shows the about screen and wires its rows: contact and feedback open an email chooser, rating
 * goes through Utils.goToMarket, and the website row opens its URL with ACTION_VIEW.
 */
package com.meldavia.buildmeup.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.meldavia.buildmeup.R
import com.meldavia.buildmeup.databinding.ActivityAboutBinding
import com.meldavia.buildmeup.util.Utils

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    override fun inflateLayout() = ActivityAboutBinding.inflate(layoutInflater)

    override fun ActivityAboutBinding.initViews(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        llContactDev.setOnClickListener { sendEmail(null) }
        llFeedback.setOnClickListener { sendEmail(getString(R.string.feedback_subject)) }
        // Inside initViews this is the binding, so the activity is named explicitly.
        llRateUs.setOnClickListener { Utils.goToMarket(this@AboutActivity, packageName) }
        llWebsite.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_url))))
        }
    }

    private fun sendEmail(subject: String?) {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links; feedback
        // differs from contact only by the subject extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.developer_email)))
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        startActivity(Intent.createChooser(intent, getString(R.string.contact_dev)))
    }
}
