package com.torlalin.salesparkaso.Activity; public class Support extends androidx.appcompat.app.AppCompatActivity {}
