/*
 * Renders a form for a player's name and display character plus a submit button. It holds no state
 * of its own: the caller passes in the current values and receives every edit through the two
 * setters, so the fields show only what the caller stores and hands back on the next
 * recomposition.
 */
package uk.co.nordedor.akj14.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PlayerDetailsContent(playerName: String,
                         setPlayerName: (String) -> Unit,
                         displayChar: String,
                         setDisplayChar: (String) -> Unit,
                         onSubmit: () -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.align(Alignment.Start),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The label sits in its own column, which is centred vertically in the row so it lines
            // up with the taller text field.
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Name: ",
                    color = MaterialTheme.colors.onBackground,
                    )
            }
            // Every edit goes straight to the caller, including an empty string when the field is
            // cleared.
            TextField(value = playerName, placeholder = { Text("Name") }, singleLine = true, colors = TextFieldDefaults.textFieldColors(textColor = MaterialTheme.colors.onSurface), onValueChange = setPlayerName)
        }
        Row(
            modifier = Modifier.align(Alignment.Start),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Display char: ",
                    color = MaterialTheme.colors.onBackground,
                    )
            }
            // An edit longer than one character is dropped whole, not cut short. With "x" shown,
            // typing "y" gives "xy", which is ignored, so the user must clear the field first.
            // Pasting "ab" into an empty field leaves it empty.
            TextField(value = displayChar, placeholder = { Text("Display char") }, singleLine = true, colors = TextFieldDefaults.textFieldColors(textColor = MaterialTheme.colors.onSurface), onValueChange = {
                // Accept at most one character
                if (it.length <= 1) setDisplayChar(it)
            })
        }
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Nothing is checked before onSubmit runs, so an empty name or display char reaches
            // the caller unchanged.
            Button(onClick = {
                onSubmit()
            }) {
                Text("Submit")
            }
        }
    }

}
