/*
 * Looks up every view of the team activity row once, when the holder is constructed. A binder can
 * then fill the team name, motto, awards, points, card art and ribbon without searching the view
 * tree on each bind. It can also fill the no-work panel and set up the email, instructions and
 * edit actions the same way.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class TeamActivityViewHolder(view: View) : ListItemViewHolder(view) {

  /**
   * Each result is stored in a non-null property. A layout that lacks one of these ids therefore
   * fails when the holder is built, not later during binding.
   */
  val txtTeamName: TextView = view.findViewById<TextView>(R.id.txtTeamName)
  val txtTeamMotto: TextView = view.findViewById<TextView>(R.id.txtMotto)
  val txtAwards: TextView = view.findViewById<TextView>(R.id.txtAwards)
  val txtPointsCount: TextView = view.findViewById<TextView>(R.id.txtPointsCount)
  val lytCard: CardView = view.findViewById<CardView>(R.id.lytCard)
  val imgArt: ImageView = view.findViewById<ImageView>(R.id.imgArt)
  /**
   * The no-work panel's image, title and content views are looked up separately from the panel
   * itself. A binder can fill them while toggling the whole panel through this layout.
   */
  val lytNoWork: LinearLayout = view.findViewById<LinearLayout>(R.id.lytNoWork)
  val imgNoWork: ImageView = view.findViewById<ImageView>(R.id.imgNoWork)
  val txtTitleNoWork: TextView = view.findViewById<TextView>(R.id.txtTitleNoWork)
  val txtContentNoWork: TextView = view.findViewById<TextView>(R.id.txtContentNoWork)
  val imgRibbon: ImageView = view.findViewById<ImageView>(R.id.imgRibbon)
  val btnEmail: TextView = view.findViewById<TextView>(R.id.btnEmail)
  val btnInstructions: TextView = view.findViewById<TextView>(R.id.btnInstructions)
  val btnEdit: TextView = view.findViewById<TextView>(R.id.btnEdit)
}
